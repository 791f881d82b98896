/*
 * Carries a saved image between screens by writing its five fields to a Parcel and reading them
 * back through CREATOR. setUri and setPath both fill the single URI field, which getUri and
 * getUriString both return and which alone decides equals and hashCode.
 */
package app.editor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One saved image: its content URI (set under setUri or setPath, one field), file or display name,
 * timestamp and MediaStore id. Travels between screens as a Parcelable; two items are equal when
 * their URIs are.
 */
public class CatalogItem implements Parcelable {

    private String uri;
    private String fileName;
    private String displayName;
    private long timestamp;
    private long id;

    public CatalogItem() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: uri, file name, display name,
     * timestamp, id. A change to one side needs the same change to the other.
     */
    protected CatalogItem(Parcel in) {
        uri = in.readString();
        fileName = in.readString();
        displayName = in.readString();
        timestamp = in.readLong();
        id = in.readLong();
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };

    public String getUri() { return uri; }
    public String getUriString() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public void setPath(String path) { this.uri = path; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setId(long id) { this.id = id; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CatalogItem)) return false;
        // Two items that both have a null URI count as equal, and hashCode gives both the same
        // value, which keeps the two methods consistent.
        return Objects.equals(uri, ((CatalogItem) o).uri);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(fileName);
        dest.writeString(displayName);
        dest.writeLong(timestamp);
        dest.writeLong(id);
    }
}
