package androidx.databinding;

/**
 * Stand-in (the data binding runtime is not served by any registry here). The class
 * DataBindingUtil instantiates. The data binding annotation processor generates it in every app
 * module; here it is hand-written and registers the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.app.booster.DataBinderMapperImpl());
    }
}
