package in.fennelia.fennelia.responseModels.kotiDeepotsavamVideosPlaylist;

import java.util.List;

/**
 * One page of Koti Deepotsavam playlist videos (type 16) with the tokens of its neighbouring pages.
 */
public class KotiDeepotsavamVideosPlaylist {

    private String prevPageToken;
    private String nextPageToken;
    private List<Item> items;

    public String getPrevPageToken() {
        return prevPageToken;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }
}
