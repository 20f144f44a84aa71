// Stand-in for Hyphenate (Easemob) chat SDK EMOptions: client options, kept but not acted on.
package com.hyphenate.chat;

public class EMOptions {

    private boolean requireDeliveryAck;
    private boolean requireAck;
    private boolean acceptInvitationAlways;

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }
}
