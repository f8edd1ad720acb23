package fr.brinelia.worddominofree.Model;

/**
 * Store the build is published on.
 */
public enum Platform {
    google("google"),
    amazon("amazon"),
    /**
     * Raw values are all lower case, so amazonFreetime reads "amazonfreetime".
     */
    amazonFreetime("amazonfreetime");

    private final String rawValue;

    Platform(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * The value that a campaign's "version" field holds for this platform.
     */
    public String rawValue() {
        return rawValue;
    }
}
