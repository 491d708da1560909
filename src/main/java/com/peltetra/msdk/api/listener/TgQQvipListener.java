package com.peltetra.msdk.api.listener;

/**
 * Listener the game passes to tgpla_qq_members (QQ members); this channel build reports nothing
 * through it.
 */
public interface TgQQvipListener {
}
