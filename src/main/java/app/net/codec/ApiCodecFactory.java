package app.net.codec;

import retrofit2.Converter;

/**
 * Codec slot of the API client. Like JsonConverterFactory it supplies no converter for any type:
 * bodies are encrypted by RequestBodies and decrypted by ResponseConverterFactory.
 */
public final class ApiCodecFactory extends Converter.Factory {

    public static ApiCodecFactory create() {
        return new ApiCodecFactory();
    }
}
