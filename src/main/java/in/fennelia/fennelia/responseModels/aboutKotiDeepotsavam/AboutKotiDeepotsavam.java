package in.fennelia.fennelia.responseModels.aboutKotiDeepotsavam;

/**
 * The about page of Koti Deepotsavam (type 14); description is HTML.
 */
public class AboutKotiDeepotsavam {

    private String description;

    public String getDescription() {
        return description;
    }
}
