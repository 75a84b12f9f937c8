// Stand-in for the cloud file-chooser SDK's result-type enum under its renamed name com.b.a.a.l.
package com.b.a.a;

public enum l {
	PREVIEW_LINK
}
