package androidx.databinding;

/**
 * The build generates this interface on Android with one getter per class of binding adapters; the
 * app has none, so it is empty.
 */
public interface DataBindingComponent {
}
