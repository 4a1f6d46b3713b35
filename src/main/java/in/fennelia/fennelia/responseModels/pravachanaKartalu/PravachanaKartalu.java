/*
 * Read-only holder of a speaker's id, name and image; the class never assigns them, so absent
 * values read as null.
 */
package in.fennelia.fennelia.responseModels.pravachanaKartalu;

/**
 * One speaker of the type 5 list.
 */
public class PravachanaKartalu {

    private String pkId;
    private String pkName;
    private String pkImage;

    public String getPkId() {
        return pkId;
    }

    public String getPkName() {
        return pkName;
    }

    public String getPkImage() {
        return pkImage;
    }
}
