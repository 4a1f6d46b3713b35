package in.fennelia.fennelia.responseModels.prathidinamVideos;

import java.util.List;

/**
 * One page of playlist videos (type 12) with the tokens of its neighbouring pages.
 */
public class PrathidinamVideos {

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
