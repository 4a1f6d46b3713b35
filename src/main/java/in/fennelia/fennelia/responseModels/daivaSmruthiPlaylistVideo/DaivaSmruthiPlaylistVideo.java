package in.fennelia.fennelia.responseModels.daivaSmruthiPlaylistVideo;

import java.util.List;

/**
 * One page of a god's playlist videos (type 10) with the tokens of its neighbouring pages.
 */
public class DaivaSmruthiPlaylistVideo {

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
