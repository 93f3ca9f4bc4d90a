package com.lanvadex.msdk.api.listener;

/**
 * Listener a platform's QQ members hook (ZsPlatform.tgpla_qq_members) is given.
 */
public interface TgQQvipListener {
}
