package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name (the build generates it on Android), with the
 * modules' mappers and what they depend on. The app's layouts are plain ones, so no module adds a
 * binder: binding them gives a null binding, as the base classes expect.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Each module's mapper added here is what lets that module's layouts be looked up. Removing
     * one loses them.
     */
    DataBinderMapperImpl() {
        addMapper(new com.zaltavia.frame.api.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_box.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_calendar.DataBinderMapperImpl());
    }
}
