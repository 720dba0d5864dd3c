/*
 * Network environment flag, true only when its two compared URL literals differ.
 */
package com.melnoro.znjf.intelligentteaching;

/**
 * 网络环境配置类
 */
public interface NetConfig {
    public static final boolean isDebugUrl = !"http://host.example".equals("http://host.example");
}
