package in.fennelia.fennelia.utils;

import java.util.Map;

/**
 * UrlBuilder class to build the url of every request type from one base url
 */
public class UrlBuilder {

    /**
     * Base url of the content server; every request path is appended to it.
     */
    public static String baseUrl = "http://localhost:8080/";

    /**
     * This method returns the url of the given request type
     * @param requestType request type of the calling client
     * @param params      request details; no path depends on them
     * @return full url of the request
     */
    public static String formatRequestURLByRequestType(int requestType, Map<String, String> params) {
        String path = "";
        switch (requestType) {
            case 0:
                path = "api/schedule";
                break;
            case 1:
                path = "api/livetv";
                break;
            case 2:
                path = "api/subscribe";
                break;
            case 3:
                path = "api/horoscope";
                break;
            case 4:
                path = "api/horoscope_playlist";
                break;
            case 5:
                path = "api/pravachana_kartalu";
                break;
            case 6:
                path = "api/pravachana_kartalu_playlist";
                break;
            case 7:
                path = "api/pravachana_kartalu_videos";
                break;
            case 8:
                path = "api/daiva_smruthi";
                break;
            case 9:
                path = "api/daiva_smruthi_playlist";
                break;
            case 10:
                path = "api/daiva_smruthi_videos";
                break;
            case 11:
                path = "api/prathidinam";
                break;
            case 12:
                path = "api/prathidinam_videos";
                break;
            case 13:
                path = "api/parvadina_prathyekam";
                break;
            case 14:
                path = "api/about_koti_deepotsavam";
                break;
            case 15:
                path = "api/koti_deepotsavam_videos";
                break;
            case 16:
                path = "api/koti_deepotsavam_playlist";
                break;
            case 17:
                path = "api/gallery";
                break;
            case 18:
                path = "api/gallery_images";
                break;
            case 19:
                path = "api/panchangam";
                break;
            case 20:
                path = "api/register_device";
                break;
            default:
                break;
        }
        return baseUrl + path;
    }
}
