/**
 * Stand-in for Material Components' MaterialSwitch (material 1.7+, which does not link against the
 * API 29 framework here): the Material 1.6 SwitchMaterial under the newer name.
 */
package com.google.android.material.materialswitch;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class MaterialSwitch extends SwitchMaterial {
    public MaterialSwitch(Context context) {
        super(context);
    }

    public MaterialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
