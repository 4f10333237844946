/*
 * Holds the fields of a notification person in a plain mutable form and converts to and from the
 * platform Person. Converter.fromPerson copies the name, URI, key and both flags and rebuilds the
 * icon as an IconCompat. toPerson reverses this through a Person.Builder. Equality and hashing use
 * the key when it is set and otherwise the name text, URI and both flags, so equals and hashCode
 * must be changed together.
 */
package app.compat2;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

public final class PersonCompat {
    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean bot;
    public boolean important;

    public static final class Converter {
        public static PersonCompat fromPerson(Person person) {
            PersonCompat personCompat = new PersonCompat();
            CharSequence name = person.getName();
            // Stays null when the person has no icon, and toPerson then passes null to setIcon.
            IconCompat iconCompat = null;
            Icon icon = person.getIcon();
            if (icon != null) {
                icon = person.getIcon();
                PorterDuff.Mode mode = IconCompat.k;
                icon.getClass();
                // The switch value picks how the icon is copied: cases 4 and 6 keep only the URI
                // as a string in field b, case 2 builds through IconCompat.b, and every other
                // value wraps the platform Icon itself.
                switch (IconCompat.a_2.c(icon)) {
                    case 2:
                        iconCompat = IconCompat.b(null, IconCompat.a_2.b(icon), IconCompat.a_2.a(icon));
                        break;
                    case 4:
                        Uri iconUri = IconCompat.a_2.d(icon);
                        // getClass acts as a null check here: a null URI or URI string throws
                        // NullPointerException instead of being stored.
                        iconUri.getClass();
                        String uri = iconUri.toString();
                        uri.getClass();
                        iconCompat = new IconCompat(4);
                        iconCompat.b = uri;
                        break;
                    case 6:
                        Uri sourceUri = IconCompat.a_2.d(icon);
                        sourceUri.getClass();
                        String sourceUriString = sourceUri.toString();
                        sourceUriString.getClass();
                        iconCompat = new IconCompat(6);
                        iconCompat.b = sourceUriString;
                        break;
                    default:
                        // Unrecognised icons keep a reference to the original Icon object in b.
                        iconCompat = new IconCompat(-1);
                        iconCompat.b = icon;
                        break;
                }
            }
            personCompat.name = name;
            personCompat.icon = iconCompat;
            personCompat.uri = person.getUri();
            personCompat.key = person.getKey();
            personCompat.bot = person.isBot();
            personCompat.important = person.isImportant();
            return personCompat;
        }

        public static Person toPerson(PersonCompat personCompat) {
            Person.Builder builder = new Person.Builder().setName(personCompat.name);
            IconCompat iconCompat = personCompat.icon;
            // Each setter returns the builder, so all six fields are applied in one chain before
            // build.
            return builder.setIcon(iconCompat != null ? iconCompat.g(null) : null).setUri(personCompat.uri).setKey(personCompat.key).setBot(personCompat.bot).setImportant(personCompat.important).build();
        }
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PersonCompat)) {
            return false;
        }
        PersonCompat personCompat = (PersonCompat) obj;
        String str = this.key;
        String str2 = personCompat.key;
        // Keyless persons compare by content, with the name compared as text. Objects.toString
        // turns null into "null", so a null name and the name "null" match.
        if (str == null && str2 == null) {
            return Objects.equals(Objects.toString(this.name), Objects.toString(personCompat.name)) && Objects.equals(this.uri, personCompat.uri) && Objects.equals(Boolean.valueOf(this.bot), Boolean.valueOf(personCompat.bot)) && Objects.equals(Boolean.valueOf(this.important), Boolean.valueOf(personCompat.important));
        }
        // When either key is set, only the keys decide. Two persons with key "a" but different
        // names are equal, while key "a" against a null key is not.
        return Objects.equals(str, str2);
    }

    public final int hashCode() {
        String str = this.key;
        if (str != null) {
            return str.hashCode();
        }
        // Hashes the same four values that equals compares for keyless persons, which keeps
        // hashCode consistent with equals.
        return Objects.hash(new Object[]{Objects.toString(this.name), this.uri, Boolean.valueOf(this.bot), Boolean.valueOf(this.important)});
    }
}
