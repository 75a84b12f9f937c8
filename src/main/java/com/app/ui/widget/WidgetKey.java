/*
 * Identifies a cached factory by widget id plus context. Equality and hashing cover both fields,
 * so it works as the key of AppWidgetService's factory map.
 */
package com.app.ui.widget;

import android.content.Context;

final class WidgetKey {

    int widgetId;
    Context context;

    public WidgetKey(int id, Context context) {
        this.widgetId = id;
        this.context = context;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Context hash h and widget id 5 give 31 * (31 + h) + 5, with int overflow wrapping; a
        // null context counts as 0.
        result = prime * result + ((context == null) ? 0 : context.hashCode());
        result = prime * result + widgetId;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        WidgetKey other = (WidgetKey) obj;
        // Contexts are compared with equals, and two null contexts count as equal.
        if (context == null) {
            if (other.context != null) {
                return false;
            }
        } else if (!context.equals(other.context)) {
            return false;
        }
        if (widgetId != other.widgetId) {
            return false;
        }
        return true;
    }

}
