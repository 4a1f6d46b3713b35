package in.fennelia.fennelia.responseModels.horoscope;

/**
 * One horoscope sign of the type 3 list, with the video played for it.
 */
public class Horoscope {

    private String horoscopeName;
    private String horoscopeVideo;

    public String getHoroscopeName() {
        return horoscopeName;
    }

    public String getHoroscopeVideo() {
        return horoscopeVideo;
    }
}
