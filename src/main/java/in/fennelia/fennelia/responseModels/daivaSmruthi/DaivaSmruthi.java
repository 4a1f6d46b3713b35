/*
 * Read-only record of three strings; nothing in the class assigns them, so each getter returns
 * null unless set from outside.
 */
package in.fennelia.fennelia.responseModels.daivaSmruthi;

/**
 * One god of the type 8 list.
 */
public class DaivaSmruthi {

    private String godId;
    private String godName;
    private String godImage;

    public String getGodId() {
        return godId;
    }

    public String getGodName() {
        return godName;
    }

    public String getGodImage() {
        return godImage;
    }
}
