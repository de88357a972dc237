/*
 * Holds a single invited flag, false until setInvited sets it.
 */
package com.tencent.tmgp.omawc.dto.user;

public class InvitableFriend
{
    private boolean isInvited;

    public boolean isInvited() { return isInvited; }

    public void setInvited(boolean isInvited) { this.isInvited = isInvited; }
}
