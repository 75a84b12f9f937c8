/*
 * Data object for a sticker pack: identity, sku, descriptive text and URLs, artist, sticker lists,
 * license type and a purchased flag. getAvatarUrl picks an image URL from the hero or wingman list
 * by position, and the license checks compare the license string case-insensitively against three
 * constants. Equality and hashing cover the twelve data fields but leave out the purchased flag,
 * while equalsForPurchase compares only id, sku and license type. The purchased flag lives in an
 * observable holder that is created on first use and then updated in place.
 */
package com.calvilio.store.dataobjects;

import android.text.TextUtils;

import com.app.util.ObservableValue;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class WebStickerPack {

    // This defines the set of License types that we recognise.
    public static String LICENSE_TYPE_FREE = "FREE";
    public static String LICENSE_TYPE_DISCONTINUED = "DISCONTINUED";
    public static String LICENSE_TYPE_PAID = "PAID";

    private List<WebImageURL> wingmenStickers;
    private List<WebImageURL> heroStickers;
    private String id;
    private String name;
    private String resolution;
    private String backgroundUrl;
    private String iconUrl;
    private String description;
    private String sku;
    private List<WebSticker> stickers;
    private WebArtist artist;
    /**
     * Null until isPurchased or setPurchased first runs.
     */
    private ObservableValue<Boolean> purchasedValue;
    private String licenseType;
    
    /**
     * The sku and the image lists are not set here; they stay null unless set later.
     */
    public WebStickerPack(String id, String skuName, String SkuTitle, WebArtist artist, String licenseType, String description) {
        this.id = id;
        this.name = skuName;
        this.artist = artist;
        setLicenseType(licenseType);
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl(AvatarType type, AvatarPosition position) {
        // Hero selects the hero list; Wingman, and also a null type, select the wingman list.
        List<WebImageURL> imageList = (type == AvatarType.Hero) ? heroStickers : wingmenStickers;

        if (imageList != null) {
            for (WebImageURL sticker : imageList) {
                // The first entry whose parsed position equals the request wins: with MIDDLE asked
                // and entries at OUTER_LEFT then MIDDLE, the second URL is returned. An unmatched
                // position or a null list gives the empty string, never null.
                if (position == sticker.getPosition()) {
                    return sticker.getImageUrl();
                }
            }
        }

        return "";
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String packUrl) {
        this.backgroundUrl = packUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public WebArtist getArtist() {
        return artist;
    }

    public void setArtist(WebArtist artist) {
        this.artist = artist;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<WebSticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<WebSticker> stickers) {
        this.stickers = stickers;
    }

    @Override
    public String toString() {
        return "StickerPackId: " + id + " Name: " + name;
    }

    public boolean equalsForPurchase(WebStickerPack that) {
        // TextUtils.equals treats two nulls as equal, so two packs with no id, sku or license type
        // match here. Unlike equals, the other fields and the purchased flag are ignored.
        return that != null
                && TextUtils.equals(this.id, that.id)
                && TextUtils.equals(this.sku, that.sku)
                && TextUtils.equals(this.licenseType, that.licenseType);
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public boolean isFree() {
        // A null license type makes all three checks false; an unknown string such as TRIAL also
        // fails all three.
        return licenseType != null && licenseType.equalsIgnoreCase(LICENSE_TYPE_FREE);
    }

    public boolean isPaid() {
        return licenseType != null && licenseType.equalsIgnoreCase(LICENSE_TYPE_PAID);
    }

    public boolean isDiscontinued() {
        return licenseType != null && licenseType.equalsIgnoreCase(LICENSE_TYPE_DISCONTINUED);
    }

    public boolean isPurchased() {
        if (purchasedValue == null) {
            // Reading before any set creates the holder with false, so the next setPurchased
            // updates that same holder instead of making a new one.
            purchasedValue = new ObservableValue<>(false);
        }
        return purchasedValue.get();
    }

    public void setPurchased(boolean value) {
        if (purchasedValue == null) {
            purchasedValue = new ObservableValue<>(value);
        } else {
            purchasedValue.set(value);
        }
    }
    
    @Override
    public int hashCode() {
        // Each field adds as result = 31 * result + hash, with null counting 0 and int overflow
        // wrapping; the fields are the same twelve that equals compares.
        final int prime = 31;
        int result = 1;
        int tmp = (artist != null) ? artist.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (backgroundUrl != null) ? backgroundUrl.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (description != null) ? description.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (heroStickers != null) ? heroStickers.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (iconUrl != null) ? iconUrl.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (id != null) ? id.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (licenseType != null) ? licenseType.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (name != null) ? name.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (resolution != null) ? resolution.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (sku != null) ? sku.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (stickers != null) ? stickers.hashCode() : 0;
        result = prime * result + tmp;
        tmp = (wingmenStickers != null) ? wingmenStickers.hashCode() : 0;
        result = prime * result + tmp;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Field comparisons here are case-sensitive, so packs whose license types are FREE and
        // free are unequal even though both report isFree.
        WebStickerPack other = (WebStickerPack) obj;
        if (artist == null) {
            if (other.artist != null)
                return false;
        } else if (!artist.equals(other.artist)) {
            return false;
        }
        if (backgroundUrl == null) {
            if (other.backgroundUrl != null)
                return false;
        } else if (!backgroundUrl.equals(other.backgroundUrl)) {
            return false;
        }
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (heroStickers == null) {
            if (other.heroStickers != null)
                return false;
        } else if (!heroStickers.equals(other.heroStickers)) {
            return false;
        }
        if (iconUrl == null) {
            if (other.iconUrl != null)
                return false;
        } else if (!iconUrl.equals(other.iconUrl)) {
            return false;
        }
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (licenseType == null) {
            if (other.licenseType != null)
                return false;
        } else if (!licenseType.equals(other.licenseType)) {
            return false;
        }
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (resolution == null) {
            if (other.resolution != null)
                return false;
        } else if (!resolution.equals(other.resolution)) {
            return false;
        }
        if (sku == null) {
            if (other.sku != null)
                return false;
        } else if (!sku.equals(other.sku)) {
            return false;
        }
        // List equality compares elements in order, so the same stickers in another order make the
        // packs unequal.
        if (stickers == null) {
            if (other.stickers != null)
                return false;
        } else if (!stickers.equals(other.stickers)) {
            return false;
        }
        if (wingmenStickers == null) {
            if (other.wingmenStickers != null)
                return false;
        } else if (!wingmenStickers.equals(other.wingmenStickers)) {
            return false;
        }
        return true;
    }

    public enum AvatarPosition {

        OUTER_LEFT("OUTER_LEFT"),
        INNER_LEFT("INNER_LEFT"),
        MIDDLE("MIDDLE"),
        INNER_RIGHT("INNER_RIGHT"),
        OUTER_RIGHT("OUTER_RIGHT"),
        OTHER("");

        /**
         * Keys are the lowercased position strings; OTHER is stored under the empty string, so an
         * empty input parses to OTHER through the lookup itself.
         */
        private static final Hashtable<String, AvatarPosition> sStringToPosition = new Hashtable<>();
        static {
            // Enum static blocks run after every constant is built, so values() is complete here.
            for (AvatarPosition positionType: AvatarPosition.values()) {
                sStringToPosition.put(positionType.positionString.toLowerCase(Locale.US), positionType);
            }
        }

        public static AvatarPosition parseStickerAvatarPosition(String value) {
            // Lowercasing with Locale.US keeps results independent of the device locale; Middle
            // gives MIDDLE and TOP falls through to OTHER.
            AvatarPosition position = sStringToPosition.get(value.toLowerCase(Locale.US));
            if (position == null) {
                return OTHER;
            }
            return position;
        }

        public final String positionString;

        AvatarPosition(String name) {
            this.positionString = name;
        }

    }

    public enum AvatarType {
        Hero,
        Wingman;
    }

}
