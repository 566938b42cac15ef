/*
 * Categories of player failure, from missing or unsupported files to player, network, storage and
 * free-space errors.
 */
package com.melnodex.video.player.model;

public enum PlayerError {
  File_NotFound,
  FileType_NotSupported,
  Retry_Error,
  MediaPlayer_Error,
  Network_Error,
  SD_Error,
  Not_Enough_Space,
}
