/*
 * Overrides the factory method of KXHeadInfoProvider so that newHeadInfo builds a RainbowHeadInfo
 * from the parameter map. RainbowHeadInfo is a HeadInfo subtype that adds no behavior of its own.
 */
package com.briberia.kaleido.app.util;

import com.briberia.adapter.vroom.proxy.HeadInfo;

import java.util.Map;

/**
 * Modified {@link KXHeadInfoProvider} to deliver the rainbow head info.
 */
public class RainbowHeadInfoProvider extends KXHeadInfoProvider {
    
    private static class RainbowHeadInfo extends HeadInfo {
        public RainbowHeadInfo(Map<String, String> params) {
            super(params);
        }
    }
    
    
    @Override
    protected HeadInfo newHeadInfo(Map<String, String> params) {
        return new RainbowHeadInfo(params);
    }
    
}
