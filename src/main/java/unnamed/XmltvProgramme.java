/*
 * An immutable programme entry holding a channel id, start and end millisecond values, and
 * optional text fields. equals compares all nine fields, hashCode combines the same fields in
 * declaration order, and toString prints each field by name. Because equals and hashCode cover the
 * same fields, equal entries always hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * A parsed programme entry. Only channelId is checked for null.
 */
public final class XmltvProgramme {
   public final String channelId;
   public final long startMs;
   public final long endMs;
   public final String title;
   public final String description;
   public final String category;
   public final String episode;
   public final String iconUrl;
   public final String rating;

   public XmltvProgramme(String channelId, long startMs, long endMs, String title, String description, String category, String episode, String iconUrl, String rating) {
      if(channelId == null) {
         throw new NullPointerException();
      } else {
         this.channelId = channelId;
         this.startMs = startMs;
         this.endMs = endMs;
         this.title = title;
         this.description = description;
         this.category = category;
         this.episode = episode;
         this.iconUrl = iconUrl;
         this.rating = rating;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other instanceof XmltvProgramme) {
         XmltvProgramme that = (XmltvProgramme)other;
         // The other fields are compared null-tolerantly through Intrinsics.areEqual.
         if(Intrinsics.areEqual(this.channelId, that.channelId) && this.startMs == that.startMs && this.endMs == that.endMs && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.description, that.description) && Intrinsics.areEqual(this.category, that.category) && Intrinsics.areEqual(this.episode, that.episode) && Intrinsics.areEqual(this.iconUrl, that.iconUrl) && Intrinsics.areEqual(this.rating, that.rating)) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // This call cannot hit a null channelId, because the constructor rejects one.
      int result = this.channelId.hashCode();
      long startMs = this.startMs;
      long endMs = this.endMs;
      // The hash chain starts from channelId times 31 and then folds in startMs, endMs and title
      // through the StringOutlines helpers, each with multiplier 31.
      result = StringOutlines.hashString(StringOutlines.hashLong(StringOutlines.hashLong(result * 31, 31, startMs), 31, endMs), 31, this.title);
      String field = this.description;
      int fieldHash;
      if(field == null) {
         fieldHash = 0;
      } else {
         fieldHash = field.hashCode();
      }

      // Each nullable field adds 0 when null and otherwise its hash, and the total is multiplied
      // by 31, wrapping on int overflow. For example, if the running result is 1 and the last five
      // fields are all null, the result becomes 31, 961, 29791 and 923521. Rating adds 0 without a
      // further multiply, so 923521 is returned.
      result = (result + fieldHash) * 31;
      field = this.category;
      if(field == null) {
         fieldHash = 0;
      } else {
         fieldHash = field.hashCode();
      }

      result = (result + fieldHash) * 31;
      field = this.episode;
      if(field == null) {
         fieldHash = 0;
      } else {
         fieldHash = field.hashCode();
      }

      result = (result + fieldHash) * 31;
      field = this.iconUrl;
      if(field == null) {
         fieldHash = 0;
      } else {
         fieldHash = field.hashCode();
      }

      result = (result + fieldHash) * 31;
      field = this.rating;
      if(field == null) {
         fieldHash = 0;
      } else {
         fieldHash = field.hashCode();
      }

      return result + fieldHash;
   }

   @Override
   public final String toString() {
      // StringBuilder writes null fields as "null", so an entry with no rating ends in ",
      // rating=null)".
      StringBuilder builder = new StringBuilder();
      builder.append("XmltvProgramme(channelId=");
      builder.append(this.channelId);
      builder.append(", startMs=");
      builder.append(this.startMs);
      builder.append(", endMs=");
      builder.append(this.endMs);
      builder.append(", title=");
      builder.append(this.title);
      builder.append(", description=");
      builder.append(this.description);
      builder.append(", category=");
      builder.append(this.category);
      builder.append(", episode=");
      builder.append(this.episode);
      builder.append(", iconUrl=");
      builder.append(this.iconUrl);
      builder.append(", rating=");
      builder.append(this.rating);
      builder.append(")");
      return builder.toString();
   }
}
