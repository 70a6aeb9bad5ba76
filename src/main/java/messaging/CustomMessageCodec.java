/*
 * Extends Flutter's standard message codec so the player's enums, option objects and event objects
 * can cross the platform channel. Writing puts a one-byte tag from 129 to 143 before the payload:
 * enums send their raw number as a long, and the other types send the list from toList, except
 * StartedEvent, which sends getArguments. Reading matches the tag, decodes the payload with the
 * standard reader and rebuilds the object through the type's companion. Any other tag or value is
 * handed to the base codec, and the tag for each type must be the same in writeValue and
 * readValueOfType.
 */
package messaging;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.misi.vap_player_android.PlatformPlayOptions;
import app.misi.vap_player_android.PlatformVapResource;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class CustomMessageCodec extends StandardMessageCodec {
   // Custom type tags 129..143 are read back as the signed bytes -127..-113.
   @Override
   @Nullable
   public Object readValueOfType(byte type, @NotNull ByteBuffer buffer) {
      // Enum tags carry a number that is narrowed to int before ofRaw, so tag -126 followed by the
      // long 2 becomes PlatformScaleType.ofRaw(2); a null payload yields null.
      Long raw;
      if (type == -127) {
         raw = (Long)this.readValue(buffer);
         return raw != null ? PlatformVapViewType.Companion.ofRaw((int)raw.longValue()) : null;
      } else if (type == -126) {
         raw = (Long)this.readValue(buffer);
         return raw != null ? PlatformScaleType.Companion.ofRaw((int)raw.longValue()) : null;
      } else if (type == -125) {
         raw = (Long)this.readValue(buffer);
         return raw != null ? ResourceType.Companion.ofRaw((int)raw.longValue()) : null;
      } else {
         List list;
         Object value;
         if (type == -124) {
            // readValue goes back through this codec, so tagged objects nested inside the list are
            // rebuilt before fromList sees them; a payload that is not a List yields null instead
            // of an object.
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? PlatformVapViewCreationParams.Companion.fromList(list) : null;
         } else if (type == -123) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? PlatformCreationOptions.Companion.fromList(list) : null;
         } else if (type == -122) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? TexturePlayerIds.Companion.fromList(list) : null;
         } else if (type == -121) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? PlatformPlayOptions.Companion.fromList(list) : null;
         } else if (type == -120) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? PlatformVapResource.Companion.fromList(list) : null;
         } else if (type == -119) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? ConfigReadyEvent.Companion.fromList(list) : null;
         } else if (type == -118) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            // StartedEvent is rebuilt with create, not fromList, matching the getArguments list it
            // is written from.
            return list != null ? StartedEvent.Companion.create(list) : null;
         } else if (type == -117) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? FrameRenderedEvent.Companion.fromList(list) : null;
         } else if (type == -116) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? CompletedEvent.Companion.fromList(list) : null;
         } else if (type == -115) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? DestroyedEvent.Companion.fromList(list) : null;
         } else if (type == -114) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? FailedEvent.Companion.fromList(list) : null;
         } else if (type == -113) {
            value = this.readValue(buffer);
            list = value instanceof List ? (List)value : null;
            return list != null ? ResourceClickedEvent.Companion.fromList(list) : null;
         } else {
            // Tags outside the custom range fall back to the standard types.
            return super.readValueOfType(type, buffer);
         }
      }
   }

   /**
    * Each branch writes the tag byte first and the payload second, the order readValueOfType
    * expects. Calling this.writeValue for the payload means custom objects inside a list get their
    * own tags too.
    */
   @Override
   public void writeValue(@NotNull ByteArrayOutputStream stream, @Nullable Object value) {
      if (value instanceof PlatformVapViewType) {
         stream.write(129);
         // The raw int is widened to long before it is written.
         this.writeValue(stream, (long)((PlatformVapViewType)value).getRaw());
      } else if (value instanceof PlatformScaleType) {
         stream.write(130);
         this.writeValue(stream, (long)((PlatformScaleType)value).getRaw());
      } else if (value instanceof ResourceType) {
         stream.write(131);
         this.writeValue(stream, (long)((ResourceType)value).getRaw());
      } else if (value instanceof PlatformVapViewCreationParams) {
         stream.write(132);
         this.writeValue(stream, ((PlatformVapViewCreationParams)value).toList());
      } else if (value instanceof PlatformCreationOptions) {
         stream.write(133);
         this.writeValue(stream, ((PlatformCreationOptions)value).toList());
      } else if (value instanceof TexturePlayerIds) {
         stream.write(134);
         this.writeValue(stream, ((TexturePlayerIds)value).toList());
      } else if (value instanceof PlatformPlayOptions) {
         stream.write(135);
         this.writeValue(stream, ((PlatformPlayOptions)value).toList());
      } else if (value instanceof PlatformVapResource) {
         stream.write(136);
         this.writeValue(stream, ((PlatformVapResource)value).toList());
      } else if (value instanceof ConfigReadyEvent) {
         stream.write(137);
         this.writeValue(stream, ((ConfigReadyEvent)value).toList());
      } else if (value instanceof StartedEvent) {
         stream.write(138);
         // Written from getArguments, the list that StartedEvent.create reads back.
         this.writeValue(stream, ((StartedEvent)value).getArguments());
      } else if (value instanceof FrameRenderedEvent) {
         stream.write(139);
         this.writeValue(stream, ((FrameRenderedEvent)value).toList());
      } else if (value instanceof CompletedEvent) {
         stream.write(140);
         this.writeValue(stream, ((CompletedEvent)value).toList());
      } else if (value instanceof DestroyedEvent) {
         stream.write(141);
         this.writeValue(stream, ((DestroyedEvent)value).toList());
      } else if (value instanceof FailedEvent) {
         stream.write(142);
         this.writeValue(stream, ((FailedEvent)value).toList());
      } else if (value instanceof ResourceClickedEvent) {
         stream.write(143);
         this.writeValue(stream, ((ResourceClickedEvent)value).toList());
      } else {
         // Everything else, null included, uses the standard encoding.
         super.writeValue(stream, value);
      }
   }
}
