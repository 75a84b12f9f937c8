package com.app.request;

/**
 * The data service as the channel screens hold it.
 */
public interface ChannelModel extends ChannelDataService {
}
