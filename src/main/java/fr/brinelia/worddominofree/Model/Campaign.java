/*
 * Holds the seven strings of one banner as public fields, set by the constructor in the order of
 * its parameters and checked by nothing here.
 */
package fr.brinelia.worddominofree.Model;

/**
 * One cross-promotion banner, as stored by BannerHelper.
 */
public class Campaign {
    public String appId, text1, text2, weblink, icon, image, version;

    public Campaign(String appId, String text1, String text2, String weblink, String icon, String image, String version) {
        this.appId = appId;
        this.text1 = text1;
        this.text2 = text2;
        this.weblink = weblink;
        this.icon = icon;
        this.image = image;
        this.version = version;
    }
}
