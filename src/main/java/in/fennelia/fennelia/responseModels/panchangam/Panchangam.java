package in.fennelia.fennelia.responseModels.panchangam;

import java.util.List;

/**
 * The panchangam of one day (type 19): its thidi and the festivals; either list may be null.
 */
public class Panchangam {

    private Thidi thidi;
    private List<Festival> festivals;
    private List<Festival> otherFestivals;

    public Thidi getThidi() {
        return thidi;
    }

    public List<Festival> getFestivals() {
        return festivals;
    }

    public List<Festival> getOtherFestivals() {
        return otherFestivals;
    }
}
