package tv.athena.b.c;

/**
 * Marks a message class that is posted on tv.athena.base.marker.EventBus (the music player's
 * event holders implement it under this short name).
 */
public interface c {
}
