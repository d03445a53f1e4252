package android.databinding;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the data binding library's mapper base (library 3.x; only 1.3.x is served): maps a
 * layout id to its generated binding, and names the mappers of the modules it depends on.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract List<DataBinderMapper> collectDependencies();
}
