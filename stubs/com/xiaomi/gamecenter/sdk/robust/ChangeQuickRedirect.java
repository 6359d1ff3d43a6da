// Stand-in for the hot-patch API's ChangeQuickRedirect (the game-centre SDK's patch hook): the type of
// the static hook field each patchable class carries; no patch is ever installed here.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
