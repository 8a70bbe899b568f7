/*
 * Holds the fully qualified name of the Mi platform class as a private static string.
 */
package com.torvato.channel;

/**
 * 通路表配置
 *
 */
public class ChannelConfig {

	private static String platformClass = "com.torvato.channel.mi.MISDK";
}
