/*
 * Two int constants for share types, with values 0 and 1.
 */
package app.share;

public class ShareType {

    public final static int TYPE_PRIMARY = 0;

    public final static int TYPE_SECONDARY = 1;
}
