/*
 * Holds an app's display name and package name as read from the server's JSON. The package name
 * drives click counting and the store link.
 */
package bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils;

/**
 * One app of the cross-promotion list.
 */
public class AdsDataGetSet {

    private String app_name;
    private String package_name;

    public AdsDataGetSet(String app_name, String package_name) {
        this.app_name = app_name;
        this.package_name = package_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    /** The grid item shows the app's name. */
    @Override
    public String toString() {
        return app_name;
    }
}
