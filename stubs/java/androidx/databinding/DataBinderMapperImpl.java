/*
 * Stand-in for the mapper that the data binding build step merges for an app (not served here): it
 * starts from the app's own mapper, which lists the mappers of its modules. The app's mapper is
 * found by name, as the build step would name it.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.melsarel.calendar.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's data binding mapper is not in the build", e);
        }
    }
}
