package in.fennelia.fennelia.responseModels.pravachanaKartaluPlaylistVideos;

import java.util.List;

/**
 * One page of a speaker's playlist videos (type 7) with the tokens of its neighbouring pages.
 */
public class PravachanaKartaluPlaylistVideos {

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
