/*
 * Supplies a text-scaling ratio that is fixed when the helper is constructed: 0.5 when
 * NativeInfo.isAXO() is true, else 1.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.miro.text.TextHelperInterface;

public class KXTextHelper implements TextHelperInterface {
    
    private static KXTextHelper instance;
    
    /**
     * Read by getScalingRatio and never changed after the constructor.
     */
    private final double ratio;
    
    public KXTextHelper() {
        
        if (NativeInfo.isAXO()) {
            
            ratio = 0.5; 
            
        }else{
            
            ratio = 1;
        }
    }
    
    /**
     * Synchronized so that concurrent first calls still share one lazily created instance.
     */
    public static synchronized KXTextHelper getInstance() {
        
        if (instance == null) {
            
            instance = new KXTextHelper();
        }
        
        return instance;
    }

    @Override
    public double getScalingRatio() {
        
        return ratio;
    }
}
