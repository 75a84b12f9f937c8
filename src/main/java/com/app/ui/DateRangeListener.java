/*
 * Callback that receives the two dates bounding a range whenever that range changes.
 */
package com.app.ui;

import java.util.Date;

public interface DateRangeListener
{

    public abstract void onDateRangeChanged(Date first, Date second);
}
