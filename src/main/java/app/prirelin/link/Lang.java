package app.prirelin.link;

/**
 * Language of the share page; tag is its HTML lang value.
 */
public enum Lang {
    EN("en"),
    ES("es");

    public final String tag;

    Lang(String tag) {
        this.tag = tag;
    }
}
