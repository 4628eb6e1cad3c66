package com.briberia.kaleido.app.util;

import com.briberia.adapter.vroom.proxy.HeadInfo;

import java.util.Map;

/**
 * Implementations are created reflectively by HeadInfoManager, so they need a public no-argument
 * constructor.
 */
public interface HeadInfoProvider {

    /**
     * Factory method for creating a new HeadInfo instance.
     *
     * @param headNumberMap String contains properties (<key,value> pairs)
     * @return HeadInfo
     */
    public HeadInfo createHeadInfo(Map<String,String> headNumberMap);

}
