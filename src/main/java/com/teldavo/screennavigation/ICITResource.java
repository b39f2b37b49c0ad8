/*
 * Gives callers the Context and Resources an implementer works with.
 */
package com.teldavo.screennavigation;

import android.content.Context;
import android.content.res.Resources;

public interface ICITResource
{
	public Context getContextCIT();
	public Resources getResourcesCIT();
}
