/*
 * Three strings with getters only; nothing here assigns, parses or orders them, so a missing start
 * or end time simply reads as null.
 */
package in.fennelia.fennelia.responseModels.livetvSchedule;

/**
 * One programme of a day's TV schedule (type 0).
 */
public class TvSchedule {

    private String startTime;
    private String endTime;
    private String programTitle;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProgramTitle() {
        return programTitle;
    }
}
