// Stand-in for Hyphenate (Easemob) chat SDK EMMessageBody: base of the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
