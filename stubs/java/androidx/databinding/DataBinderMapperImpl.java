/*
 * Stand-in for the mapper that the data binding build step merges for an app (not served here): it
 * starts from the app's own mapper, which lists the mappers of its modules.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.melsarel.calendar.DataBinderMapperImpl());
    }
}
