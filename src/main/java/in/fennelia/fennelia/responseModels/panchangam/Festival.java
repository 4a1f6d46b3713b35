package in.fennelia.fennelia.responseModels.panchangam;

/**
 * One festival of a panchangam (type 19); festivalName is HTML.
 */
public class Festival {

    private String thumb;
    private String festivalName;
    private String festivalDate;

    public String getThumb() {
        return thumb;
    }

    public String getFestivalName() {
        return festivalName;
    }

    public String getFestivalDate() {
        return festivalDate;
    }
}
