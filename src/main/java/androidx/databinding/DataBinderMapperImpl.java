package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name (the build generates it on Android). The app's
 * layouts are plain ones, so no module adds a binder: binding them gives a null binding, as the base
 * classes expect.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
