package app.farm.prop.view;

import android.content.Context;
import android.view.View;

/** An empty cell: it shows nothing. */
public class EmptyItem extends Collectible {

    @Override
    public View createView(Context context) {
        return null;
    }
}
