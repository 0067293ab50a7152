package app.net.codec;

import retrofit2.Converter;

/**
 * Codec slot of the push client. Like JsonConverterFactory it supplies no converter for any type:
 * bodies are encrypted by RequestBodies and decrypted by ResponseConverterFactory.
 */
public final class PushCodecFactory extends Converter.Factory {

    public static PushCodecFactory create() {
        return new PushCodecFactory();
    }
}
