package app.ad;

/** Another name of ChannelFlagA's flag. */
public class ChannelFlagB extends ChannelFlagA {
}
