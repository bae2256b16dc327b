/*
 * Defines a protobuf-lite message type, Custom, with a builder and a read-only interface that both
 * the message and the builder implement. Custom carries seven required scalar and string fields
 * (uid, appcode, appvers, promchann, ts, event, duration), a required Basic sub-message, and two
 * repeated sub-message lists (Remark and NetPing). Bytes enter through PARSER, whose private
 * constructor reads one tag at a time into fields and records presence bits; builders collect
 * values and turn them into an immutable message through buildPartial, and build additionally
 * checks that every required field is present. Serialization writes the set fields in field-number
 * order, then any unknown bytes kept from parsing. The message and the builder use different bit
 * layouts in their bitField0_ fields, so buildPartial has to translate between them.
 */
package tcy.log.sdk.model.proto;

/**
 * Outer holder with a private constructor, so it is only a namespace for the message, its builder
 * and its interface and is never instantiated.
 */
public final class CustomProtoc {
  private CustomProtoc() {}

  /**
   * The body is empty, so the registry passed in comes back unchanged; this outer class adds no
   * extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   *<pre>
   * 自定义
   *</pre>
   */
  public  static final class Custom extends
      com.google.protobuf.GeneratedMessageLite
      implements CustomOrBuilder {
    // Use Custom.newBuilder() to construct.
    private Custom(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // Takes the unknown-field bytes that the builder accumulated, so buildPartial keeps any data
      // that mergeFrom carried over from parsed input.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used by the static initializer at the bottom of the class to create the default instance,
     * which starts with no unknown bytes; initFields is then called on it.
     */
    private Custom(boolean noInit) { this.unknownFields = com.google.protobuf.ByteString.EMPTY;}

    /**
     * Shared empty message returned by getDefaultInstance; mergeFrom compares against it by
     * reference to skip merges that would change nothing.
     */
    private static final Custom defaultInstance;
    public static Custom getDefaultInstance() {
      return defaultInstance;
    }

    public Custom getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Raw bytes of fields whose tags this parser does not recognise; writeTo appends them so a
     * parse-and-rewrite cycle keeps them.
     */
    private final com.google.protobuf.ByteString unknownFields;
    private Custom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults must be in place before reading, so any field that is absent from the input still
      // reads as 0, "" or an empty list.
      initFields();
      // Separate from the presence bits: it records which repeated lists this parse has replaced
      // with a growable ArrayList, so the finally block knows which ones to freeze.
      int mutable_bitField0_ = 0;
      // Unknown fields are copied into this in-memory buffer as they are met and turned into the
      // unknownFields ByteString when parsing ends.
      com.google.protobuf.ByteString.Output unknownFieldsOutput =
          com.google.protobuf.ByteString.newOutput();
      com.google.protobuf.CodedOutputStream unknownFieldsCodedOutput =
          com.google.protobuf.CodedOutputStream.newInstance(
              unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left by three and ORed with the wire type; readTag
          // returns 0 at the end of input, which ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Copies the unrecognised field into the unknown-field buffer; a false return (an
              // end-group tag) stops parsing at that point, just like the end of input.
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (1*8+0), a varint.
            case 8: {
              bitField0_ |= 0x00000001;
              uid_ = input.readInt32();
              break;
            }
            // Tag 18 is field 2 with wire type 2 (2*8+2), length-delimited; the bytes are kept
            // undecoded and getAppcode turns them into a String only on first use.
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              appcode_ = bs;
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              appvers_ = bs;
              break;
            }
            // Tag 32 is field 4 as a varint (4*8+0).
            case 32: {
              bitField0_ |= 0x00000008;
              promchann_ = input.readInt32();
              break;
            }
            // Tag 40 is field 5 as a varint (5*8+0), read into a 64-bit value.
            case 40: {
              bitField0_ |= 0x00000010;
              ts_ = input.readInt64();
              break;
            }
            // Tag 50 is field 6, length-delimited (6*8+2).
            case 50: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000020;
              event_ = bs;
              break;
            }
            // Tag 56 is field 7 as a varint (7*8+0).
            case 56: {
              bitField0_ |= 0x00000040;
              duration_ = input.readInt64();
              break;
            }
            // Tag 66 is field 8, length-delimited (8*8+2); each occurrence adds one Remark, and
            // the ArrayList is created on the first one because remarks_ starts as the immutable
            // empty list from initFields.
            case 66: {
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                remarks_ = new java.util.ArrayList<RemarkProtoc.Remark>();
                mutable_bitField0_ |= 0x00000080;
              }
              remarks_.add(input.readMessage(RemarkProtoc.Remark.PARSER, extensionRegistry));
              break;
            }
            // Tag 74 is field 9 (9*8+2). If basic has already appeared, the new occurrence is
            // merged into the earlier value instead of replacing it, so fields set by either
            // occurrence survive in the result.
            case 74: {
              BasicProtoc.Basic.Builder subBuilder = null;
              if (((bitField0_ & 0x00000080) == 0x00000080)) {
                subBuilder = basic_.toBuilder();
              }
              basic_ = input.readMessage(BasicProtoc.Basic.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(basic_);
                basic_ = subBuilder.buildPartial();
              }
              // In the message's layout bit 0x80 marks basic as present; the builder uses 0x100
              // for the same field.
              bitField0_ |= 0x00000080;
              break;
            }
            // Tag 82 is field 10 (10*8+2), handled like remarks and with its own mutable-list bit.
            case 82: {
              if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                netping_ = new java.util.ArrayList<NetPingProtoc.NetPing>();
                mutable_bitField0_ |= 0x00000200;
              }
              netping_.add(input.readMessage(NetPingProtoc.NetPing.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partly built message to the exception so callers such as Builder.mergeFrom
        // can recover the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is rethrown as InvalidProtocolBufferException, again carrying the
        // partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so the lists of any message that escapes, finished
        // or unfinished, are wrapped as unmodifiable.
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          remarks_ = java.util.Collections.unmodifiableList(remarks_);
        }
        if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
          netping_ = java.util.Collections.unmodifiableList(netping_);
        }
        try {
          // Flushes the coded stream's internal buffer so every unknown byte reaches
          // unknownFieldsOutput before it is converted.
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
        } finally {
          // Assigned in an inner finally so unknownFields is set even when the flush throws.
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Every parse goes through this parser, and each call builds a new Custom through the private
     * parsing constructor; the static parseFrom helpers below all delegate to it.
     */
    public static com.google.protobuf.Parser<Custom> PARSER =
        new com.google.protobuf.AbstractParser<Custom>() {
      public Custom parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Custom(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Custom> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for the message: 0x01 to 0x40 mark fields 1 to 7 and 0x80 marks basic. The
     * repeated fields have no presence bit, and their emptiness stands in for absence.
     */
    private int bitField0_;
    // required int32 uid = 1;
    public static final int UID_FIELD_NUMBER = 1;
    private int uid_;
    /**
     * <code>required int32 uid = 1;</code>
     */
    public boolean hasUid() {
      // Reports whether the field was read or set, not whether it is non-zero; a uid set
      // explicitly to 0 still reports true.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required int32 uid = 1;</code>
     */
    public int getUid() {
      return uid_;
    }

    // required string appcode = 2;
    public static final int APPCODE_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString; the two getters below convert between the forms and
     * cache the result.
     */
    private java.lang.Object appcode_;
    /**
     * <code>required string appcode = 2;</code>
     */
    public boolean hasAppcode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string appcode = 2;</code>
     */
    public java.lang.String getAppcode() {
      // When the field still holds bytes, this decodes them as UTF-8 and caches the String only if
      // the bytes were valid UTF-8. Invalid bytes are decoded again on each call, and the original
      // bytes stay in place for serialization.
      java.lang.Object ref = appcode_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          appcode_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string appcode = 2;</code>
     */
    public com.google.protobuf.ByteString
        getAppcodeBytes() {
      // Encodes a cached String to UTF-8 and stores the bytes in its place, so repeated
      // serialization does not encode again; a later getAppcode decodes them back.
      java.lang.Object ref = appcode_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        appcode_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // required string appvers = 3;
    public static final int APPVERS_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString storage as appcode_, with the same lazy conversion in both
     * directions.
     */
    private java.lang.Object appvers_;
    /**
     * <code>required string appvers = 3;</code>
     */
    public boolean hasAppvers() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required string appvers = 3;</code>
     */
    public java.lang.String getAppvers() {
      java.lang.Object ref = appvers_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          appvers_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string appvers = 3;</code>
     */
    public com.google.protobuf.ByteString
        getAppversBytes() {
      java.lang.Object ref = appvers_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        appvers_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // required int32 promchann = 4;
    public static final int PROMCHANN_FIELD_NUMBER = 4;
    private int promchann_;
    /**
     * <code>required int32 promchann = 4;</code>
     */
    public boolean hasPromchann() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required int32 promchann = 4;</code>
     */
    public int getPromchann() {
      return promchann_;
    }

    // required int64 ts = 5;
    public static final int TS_FIELD_NUMBER = 5;
    private long ts_;
    /**
     * <code>required int64 ts = 5;</code>
     */
    public boolean hasTs() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>required int64 ts = 5;</code>
     */
    public long getTs() {
      return ts_;
    }

    // required string event = 6;
    public static final int EVENT_FIELD_NUMBER = 6;
    /**
     * Same String-or-ByteString storage as appcode_; getEventBytes is what writeTo and
     * getSerializedSize use.
     */
    private java.lang.Object event_;
    /**
     * <code>required string event = 6;</code>
     */
    public boolean hasEvent() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>required string event = 6;</code>
     */
    public java.lang.String getEvent() {
      java.lang.Object ref = event_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          event_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string event = 6;</code>
     */
    public com.google.protobuf.ByteString
        getEventBytes() {
      java.lang.Object ref = event_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        event_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // required int64 duration = 7;
    public static final int DURATION_FIELD_NUMBER = 7;
    private long duration_;
    /**
     * <code>required int64 duration = 7;</code>
     */
    public boolean hasDuration() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>required int64 duration = 7;</code>
     */
    public long getDuration() {
      return duration_;
    }

    // repeated Remark remarks = 8;
    public static final int REMARKS_FIELD_NUMBER = 8;
    /**
     * In a message this is either the shared empty list or an unmodifiable wrapper, which is why
     * the getters below can hand it out directly without copying.
     */
    private java.util.List<RemarkProtoc.Remark> remarks_;
    /**
     * <code>repeated Remark remarks = 8;</code>
     */
    public java.util.List<RemarkProtoc.Remark> getRemarksList() {
      return remarks_;
    }
    /**
     * <code>repeated Remark remarks = 8;</code>
     */
    public java.util.List<? extends RemarkProtoc.RemarkOrBuilder> 
        getRemarksOrBuilderList() {
      return remarks_;
    }
    /**
     * <code>repeated Remark remarks = 8;</code>
     */
    public int getRemarksCount() {
      return remarks_.size();
    }
    /**
     * <code>repeated Remark remarks = 8;</code>
     */
    public RemarkProtoc.Remark getRemarks(int index) {
      // An index outside 0 to getRemarksCount()-1 raises the list's IndexOutOfBoundsException.
      return remarks_.get(index);
    }
    /**
     * <code>repeated Remark remarks = 8;</code>
     */
    public RemarkProtoc.RemarkOrBuilder getRemarksOrBuilder(
        int index) {
      return remarks_.get(index);
    }

    // required Basic basic = 9;
    public static final int BASIC_FIELD_NUMBER = 9;
    private BasicProtoc.Basic basic_;
    /**
     * <pre>
     * 基本数据
     * </pre>
     *
     * <code>required Basic basic = 9;</code>
     */
    public boolean hasBasic() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <pre>
     * 基本数据
     * </pre>
     *
     * <code>required Basic basic = 9;</code>
     */
    public BasicProtoc.Basic getBasic() {
      // Returns the Basic default instance when the field is absent, so hasBasic is the only way
      // to tell "absent" from "empty".
      return basic_;
    }

    // repeated NetPing netping = 10;
    public static final int NETPING_FIELD_NUMBER = 10;
    private java.util.List<NetPingProtoc.NetPing> netping_;
    /**
     * <pre>
     * 网络ping
     * </pre>
     *
     * <code>repeated NetPing netping = 10;</code>
     */
    public java.util.List<NetPingProtoc.NetPing> getNetpingList() {
      return netping_;
    }
    /**
     * <pre>
     * 网络ping
     * </pre>
     *
     * <code>repeated NetPing netping = 10;</code>
     */
    public java.util.List<? extends NetPingProtoc.NetPingOrBuilder> 
        getNetpingOrBuilderList() {
      return netping_;
    }
    /**
     * <pre>
     * 网络ping
     * </pre>
     *
     * <code>repeated NetPing netping = 10;</code>
     */
    public int getNetpingCount() {
      return netping_.size();
    }
    /**
     * <pre>
     * 网络ping
     * </pre>
     *
     * <code>repeated NetPing netping = 10;</code>
     */
    public NetPingProtoc.NetPing getNetping(int index) {
      return netping_.get(index);
    }
    /**
     * <pre>
     * 网络ping
     * </pre>
     *
     * <code>repeated NetPing netping = 10;</code>
     */
    public NetPingProtoc.NetPingOrBuilder getNetpingOrBuilder(
        int index) {
      return netping_.get(index);
    }

    /**
     * Sets the values that absent fields report: 0 for numbers, "" for strings, immutable empty
     * lists for repeated fields, and the Basic default instance for basic. It is called by the
     * parsing constructor and on the default instance.
     */
    private void initFields() {
      uid_ = 0;
      appcode_ = "";
      appvers_ = "";
      promchann_ = 0;
      ts_ = 0L;
      event_ = "";
      duration_ = 0L;
      remarks_ = java.util.Collections.emptyList();
      basic_ = BasicProtoc.Basic.getDefaultInstance();
      netping_ = java.util.Collections.emptyList();
    }
    /**
     * Caches the isInitialized answer: -1 means not yet computed, 0 false and 1 true. Caching is
     * possible because a built message does not change.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // Each of the eight required fields (1 to 7 and basic) must have its presence bit set,
      // whatever its value.
      if (!hasUid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAppcode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAppvers()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPromchann()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTs()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEvent()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDuration()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasBasic()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Nested messages are checked recursively, so a remark with a missing required field makes
      // the whole message uninitialized.
      for (int i = 0; i < getRemarksCount(); i++) {
        if (!getRemarks(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // getBasic is checked even though its presence was confirmed above, because a present Basic
      // can still lack its own required fields.
      if (!getBasic().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getNetpingCount(); i++) {
        if (!getNetping(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in field-number order, each one only if its presence bit is set; an
     * uninitialized message therefore serializes without complaint and just omits the missing
     * fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computing the size first caches this message's size and those of its nested messages;
      // writeMessage then reads the cached nested sizes for the length prefixes.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getAppcodeBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getAppversBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, promchann_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt64(5, ts_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getEventBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, duration_);
      }
      // Each list element is written as its own tag-8 record, so parsing the output appends the
      // elements back in the same order.
      for (int i = 0; i < remarks_.size(); i++) {
        output.writeMessage(8, remarks_.get(i));
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeMessage(9, basic_);
      }
      for (int i = 0; i < netping_.size(); i++) {
        output.writeMessage(10, netping_.get(i));
      }
      // Unknown bytes go last, after all known fields.
      output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means the size has not been computed yet; once computed it is reused, which is only
     * correct because the message is immutable.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each term is tag size plus value size. For example, uid 150 adds 1 tag byte and 2 varint
      // bytes, 3 in all, and a negative int32 takes 10 value bytes because it is sign-extended to
      // 64 bits.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getAppcodeBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getAppversBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, promchann_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(5, ts_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getEventBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(7, duration_);
      }
      // For each remark this adds the tag, the length prefix and the remark's own serialized size.
      for (int i = 0; i < remarks_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, remarks_.get(i));
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(9, basic_);
      }
      for (int i = 0; i < netping_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, netping_.get(i));
      }
      // Adds the preserved unknown bytes, matching what writeTo appends at the end.
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Java serialization writes the object returned here in place of this one; the superclass
     * supplies it.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * The parseFrom overloads all delegate to PARSER. They throw InvalidProtocolBufferException
     * both for malformed bytes and for input that lacks a required field.
     */
    public static Custom parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Custom parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Custom parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Custom parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Custom parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Custom parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes; returns null when the stream is
     * already at its end before the prefix, which lets callers read a sequence of messages in a
     * loop.
     */
    public static Custom parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Custom parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Custom parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Custom parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from an empty builder and merges the prototype into it, so list fields are shared
     * copy-on-write rather than copied at once.
     */
    public static Builder newBuilder(Custom prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     *<pre>
     * 自定义
     *</pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Custom, Builder>
        implements CustomOrBuilder {
      /**
       * Builders are created only through Custom.newBuilder, via create.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      /**
       * The body is empty; the hook is called from the constructor and does nothing.
       */
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every field and clears its bit. In the builder's layout 0x80 and 0x200 are the
       * mutable-list flags for remarks and netping, and 0x100 is the presence bit for basic.
       */
      public Builder clear() {
        super.clear();
        uid_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        appcode_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        appvers_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        promchann_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        ts_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        event_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        duration_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        remarks_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000080);
        basic_ = BasicProtoc.Basic.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000100);
        netping_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      /**
       * Builds a partial message and merges it into a fresh builder; both builders then share the
       * frozen lists until one of them is edited.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Custom getDefaultInstanceForType() {
        return Custom.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException naming the missing required fields; use buildPartial
       * to get the message anyway.
       */
      public Custom build() {
        Custom result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the builder's fields into a new message and translates the presence bits. Bits 0x01
       * to 0x40 keep their positions, while builder bit 0x100 (basic) becomes message bit 0x80,
       * because the message has no mutable-list flags.
       */
      public Custom buildPartial() {
        Custom result = new Custom(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.uid_ = uid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.appcode_ = appcode_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.appvers_ = appvers_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.promchann_ = promchann_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.ts_ = ts_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.event_ = event_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.duration_ = duration_;
        // Freezes the list and clears the builder's mutable flag, so the message and the builder
        // share one list; the builder's next edit copies it in ensureRemarksIsMutable, and the
        // message stays unchanged.
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          remarks_ = java.util.Collections.unmodifiableList(remarks_);
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.remarks_ = remarks_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000080;
        }
        result.basic_ = basic_;
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          netping_ = java.util.Collections.unmodifiableList(netping_);
          bitField0_ = (bitField0_ & ~0x00000200);
        }
        result.netping_ = netping_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Scalars and strings that are present in other overwrite this builder's values. Absent ones
       * are left alone, and the string fields copy the stored String or ByteString as it is,
       * without converting it.
       */
      public Builder mergeFrom(Custom other) {
        // Merging the default instance changes nothing, so it returns early.
        if (other == Custom.getDefaultInstance()) return this;
        if (other.hasUid()) {
          setUid(other.getUid());
        }
        if (other.hasAppcode()) {
          bitField0_ |= 0x00000002;
          appcode_ = other.appcode_;
        }
        if (other.hasAppvers()) {
          bitField0_ |= 0x00000004;
          appvers_ = other.appvers_;
        }
        if (other.hasPromchann()) {
          setPromchann(other.getPromchann());
        }
        if (other.hasTs()) {
          setTs(other.getTs());
        }
        if (other.hasEvent()) {
          bitField0_ |= 0x00000020;
          event_ = other.event_;
        }
        if (other.hasDuration()) {
          setDuration(other.getDuration());
        }
        // If this builder's list is empty, it adopts other's immutable list and clears the mutable
        // flag so that a later edit copies it; otherwise other's elements are appended. For
        // example, [a] merged with [b, c] gives [a, b, c].
        if (!other.remarks_.isEmpty()) {
          if (remarks_.isEmpty()) {
            remarks_ = other.remarks_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureRemarksIsMutable();
            remarks_.addAll(other.remarks_);
          }
          
        }
        // Basic is merged field by field through mergeBasic, not replaced.
        if (other.hasBasic()) {
          mergeBasic(other.getBasic());
        }
        if (!other.netping_.isEmpty()) {
          if (netping_.isEmpty()) {
            netping_ = other.netping_;
            bitField0_ = (bitField0_ & ~0x00000200);
          } else {
            ensureNetpingIsMutable();
            netping_.addAll(other.netping_);
          }
          
        }
        // Unknown bytes from both sides are kept, this builder's first and other's after.
        setUnknownFields(
            getUnknownFields().concat(other.unknownFields));
        return this;
      }

      /**
       * Applies the same checks as the message's isInitialized but without a cache, because a
       * builder's state can change between calls.
       */
      public final boolean isInitialized() {
        if (!hasUid()) {
          
          return false;
        }
        if (!hasAppcode()) {
          
          return false;
        }
        if (!hasAppvers()) {
          
          return false;
        }
        if (!hasPromchann()) {
          
          return false;
        }
        if (!hasTs()) {
          
          return false;
        }
        if (!hasEvent()) {
          
          return false;
        }
        if (!hasDuration()) {
          
          return false;
        }
        if (!hasBasic()) {
          
          return false;
        }
        for (int i = 0; i < getRemarksCount(); i++) {
          if (!getRemarks(i).isInitialized()) {
            
            return false;
          }
        }
        if (!getBasic().isInitialized()) {
          
          return false;
        }
        for (int i = 0; i < getNetpingCount(); i++) {
          if (!getNetping(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Parses a whole message from the stream and merges it in. If parsing fails, the fields read
       * before the error are still merged in the finally block, and then the exception propagates.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        Custom parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (Custom) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence bits: 0x01 to 0x40 mark fields 1 to 7, 0x100 marks basic, and 0x80 and
       * 0x200 record whether remarks_ and netping_ are private ArrayLists that may be modified in
       * place.
       */
      private int bitField0_;

      // required int32 uid = 1;
      private int uid_ ;
      /**
       * <code>required int32 uid = 1;</code>
       */
      public boolean hasUid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required int32 uid = 1;</code>
       */
      public int getUid() {
        return uid_;
      }
      /**
       * <code>required int32 uid = 1;</code>
       */
      public Builder setUid(int value) {
        // Setting any value, 0 included, marks the field present.
        bitField0_ |= 0x00000001;
        uid_ = value;
        
        return this;
      }
      /**
       * <code>required int32 uid = 1;</code>
       */
      public Builder clearUid() {
        // Clears presence as well as the value, so isInitialized fails again until uid is set.
        bitField0_ = (bitField0_ & ~0x00000001);
        uid_ = 0;
        
        return this;
      }

      // required string appcode = 2;
      private java.lang.Object appcode_ = "";
      /**
       * <code>required string appcode = 2;</code>
       */
      public boolean hasAppcode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required string appcode = 2;</code>
       */
      public java.lang.String getAppcode() {
        java.lang.Object ref = appcode_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            appcode_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string appcode = 2;</code>
       */
      public com.google.protobuf.ByteString
          getAppcodeBytes() {
        java.lang.Object ref = appcode_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          appcode_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string appcode = 2;</code>
       */
      public Builder setAppcode(
          java.lang.String value) {
        // Null is rejected before the presence bit is touched, so a failed call leaves the builder
        // unchanged.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        appcode_ = value;
        
        return this;
      }
      /**
       * <code>required string appcode = 2;</code>
       */
      public Builder clearAppcode() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default instance's value, which initFields set to "".
        appcode_ = getDefaultInstance().getAppcode();
        
        return this;
      }
      /**
       * <code>required string appcode = 2;</code>
       */
      public Builder setAppcodeBytes(
          com.google.protobuf.ByteString value) {
        // The bytes are stored without checking that they are valid UTF-8; getAppcode decodes them
        // later.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        appcode_ = value;
        
        return this;
      }

      // required string appvers = 3;
      private java.lang.Object appvers_ = "";
      /**
       * <code>required string appvers = 3;</code>
       */
      public boolean hasAppvers() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required string appvers = 3;</code>
       */
      public java.lang.String getAppvers() {
        java.lang.Object ref = appvers_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            appvers_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string appvers = 3;</code>
       */
      public com.google.protobuf.ByteString
          getAppversBytes() {
        java.lang.Object ref = appvers_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          appvers_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string appvers = 3;</code>
       */
      public Builder setAppvers(
          java.lang.String value) {
        // Null is rejected here just as in setAppcode.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        appvers_ = value;
        
        return this;
      }
      /**
       * <code>required string appvers = 3;</code>
       */
      public Builder clearAppvers() {
        bitField0_ = (bitField0_ & ~0x00000004);
        appvers_ = getDefaultInstance().getAppvers();
        
        return this;
      }
      /**
       * <code>required string appvers = 3;</code>
       */
      public Builder setAppversBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    // Stores the bytes unchecked, as setAppcodeBytes does.
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        appvers_ = value;
        
        return this;
      }

      // required int32 promchann = 4;
      private int promchann_ ;
      /**
       * <code>required int32 promchann = 4;</code>
       */
      public boolean hasPromchann() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>required int32 promchann = 4;</code>
       */
      public int getPromchann() {
        return promchann_;
      }
      /**
       * <code>required int32 promchann = 4;</code>
       */
      public Builder setPromchann(int value) {
        // Marks promchann present even when the value is 0.
        bitField0_ |= 0x00000008;
        promchann_ = value;
        
        return this;
      }
      /**
       * <code>required int32 promchann = 4;</code>
       */
      public Builder clearPromchann() {
        bitField0_ = (bitField0_ & ~0x00000008);
        promchann_ = 0;
        
        return this;
      }

      // required int64 ts = 5;
      private long ts_ ;
      /**
       * <code>required int64 ts = 5;</code>
       */
      public boolean hasTs() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>required int64 ts = 5;</code>
       */
      public long getTs() {
        return ts_;
      }
      /**
       * <code>required int64 ts = 5;</code>
       */
      public Builder setTs(long value) {
        // Marks ts present even when the value is 0.
        bitField0_ |= 0x00000010;
        ts_ = value;
        
        return this;
      }
      /**
       * <code>required int64 ts = 5;</code>
       */
      public Builder clearTs() {
        bitField0_ = (bitField0_ & ~0x00000010);
        ts_ = 0L;
        
        return this;
      }

      // required string event = 6;
      private java.lang.Object event_ = "";
      /**
       * <code>required string event = 6;</code>
       */
      public boolean hasEvent() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>required string event = 6;</code>
       */
      public java.lang.String getEvent() {
        java.lang.Object ref = event_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            event_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string event = 6;</code>
       */
      public com.google.protobuf.ByteString
          getEventBytes() {
        java.lang.Object ref = event_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          event_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string event = 6;</code>
       */
      public Builder setEvent(
          java.lang.String value) {
        // Null is rejected before any state changes.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        event_ = value;
        
        return this;
      }
      /**
       * <code>required string event = 6;</code>
       */
      public Builder clearEvent() {
        bitField0_ = (bitField0_ & ~0x00000020);
        event_ = getDefaultInstance().getEvent();
        
        return this;
      }
      /**
       * <code>required string event = 6;</code>
       */
      public Builder setEventBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        event_ = value;
        
        return this;
      }

      // required int64 duration = 7;
      private long duration_ ;
      /**
       * <code>required int64 duration = 7;</code>
       */
      public boolean hasDuration() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>required int64 duration = 7;</code>
       */
      public long getDuration() {
        return duration_;
      }
      /**
       * <code>required int64 duration = 7;</code>
       */
      public Builder setDuration(long value) {
        // Marks duration present even when the value is 0.
        bitField0_ |= 0x00000040;
        duration_ = value;
        
        return this;
      }
      /**
       * <code>required int64 duration = 7;</code>
       */
      public Builder clearDuration() {
        bitField0_ = (bitField0_ & ~0x00000040);
        duration_ = 0L;
        
        return this;
      }

      // repeated Remark remarks = 8;
      private java.util.List<RemarkProtoc.Remark> remarks_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write: the first edit after creation, clear, merge or buildPartial copies the
       * current, possibly shared and immutable list into a new ArrayList and sets the flag, so
       * later edits go straight into that copy.
       */
      private void ensureRemarksIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          remarks_ = new java.util.ArrayList<RemarkProtoc.Remark>(remarks_);
          bitField0_ |= 0x00000080;
        }
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public java.util.List<RemarkProtoc.Remark> getRemarksList() {
        // Returns a read-only wrapper, so changes go only through the add, set and remove methods,
        // which keep the copy-on-write flag correct.
        return java.util.Collections.unmodifiableList(remarks_);
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public int getRemarksCount() {
        return remarks_.size();
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public RemarkProtoc.Remark getRemarks(int index) {
        return remarks_.get(index);
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder setRemarks(
          int index, RemarkProtoc.Remark value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRemarksIsMutable();
        remarks_.set(index, value);
        
        return this;
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder setRemarks(
          int index, RemarkProtoc.Remark.Builder builderForValue) {
        // The builder is built at once, which throws if the remark lacks a required field; later
        // changes to builderForValue do not reach this list.
        ensureRemarksIsMutable();
        remarks_.set(index, builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder addRemarks(RemarkProtoc.Remark value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRemarksIsMutable();
        remarks_.add(value);
        
        return this;
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder addRemarks(
          int index, RemarkProtoc.Remark value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRemarksIsMutable();
        remarks_.add(index, value);
        
        return this;
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder addRemarks(
          RemarkProtoc.Remark.Builder builderForValue) {
        ensureRemarksIsMutable();
        remarks_.add(builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder addRemarks(
          int index, RemarkProtoc.Remark.Builder builderForValue) {
        ensureRemarksIsMutable();
        remarks_.add(index, builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder addAllRemarks(
          java.lang.Iterable<? extends RemarkProtoc.Remark> values) {
        ensureRemarksIsMutable();
        // Appends every element after the list has been made mutable; the library helper rejects
        // null elements with NullPointerException.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, remarks_);
        
        return this;
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder clearRemarks() {
        // Returns to the shared empty list and clears the flag, so the next add starts a new
        // ArrayList.
        remarks_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000080);
        
        return this;
      }
      /**
       * <code>repeated Remark remarks = 8;</code>
       */
      public Builder removeRemarks(int index) {
        ensureRemarksIsMutable();
        // Throws IndexOutOfBoundsException for a bad index, though by then the list may already
        // have been copied.
        remarks_.remove(index);
        
        return this;
      }

      // required Basic basic = 9;
      private BasicProtoc.Basic basic_ = BasicProtoc.Basic.getDefaultInstance();
      /**
       * <pre>
       * 基本数据
       * </pre>
       *
       * <code>required Basic basic = 9;</code>
       */
      public boolean hasBasic() {
        // Uses bit 0x100, whereas the message uses 0x80 for the same field; buildPartial maps one
        // to the other.
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <pre>
       * 基本数据
       * </pre>
       *
       * <code>required Basic basic = 9;</code>
       */
      public BasicProtoc.Basic getBasic() {
        return basic_;
      }
      /**
       * <pre>
       * 基本数据
       * </pre>
       *
       * <code>required Basic basic = 9;</code>
       */
      public Builder setBasic(BasicProtoc.Basic value) {
        if (value == null) {
          throw new NullPointerException();
        }
        basic_ = value;
        
        bitField0_ |= 0x00000100;
        return this;
      }
      /**
       * <pre>
       * 基本数据
       * </pre>
       *
       * <code>required Basic basic = 9;</code>
       */
      public Builder setBasic(
          BasicProtoc.Basic.Builder builderForValue) {
        // Builds the nested message now, which throws if it lacks a required field.
        basic_ = builderForValue.build();
        
        bitField0_ |= 0x00000100;
        return this;
      }
      /**
       * <pre>
       * 基本数据
       * </pre>
       *
       * <code>required Basic basic = 9;</code>
       */
      public Builder mergeBasic(BasicProtoc.Basic value) {
        // Merges only when basic is already present and is not the shared default instance;
        // otherwise the value simply replaces it. For example, an existing Basic with field A set,
        // merged with a value that has field B set, ends with both set.
        if (((bitField0_ & 0x00000100) == 0x00000100) &&
            basic_ != BasicProtoc.Basic.getDefaultInstance()) {
          basic_ =
            BasicProtoc.Basic.newBuilder(basic_).mergeFrom(value).buildPartial();
        } else {
          basic_ = value;
        }
        
        bitField0_ |= 0x00000100;
        return this;
      }
      /**
       * <pre>
       * 基本数据
       * </pre>
       *
       * <code>required Basic basic = 9;</code>
       */
      public Builder clearBasic() {
        // Restores the default instance and clears presence, so getBasic still returns a usable
        // empty value.
        basic_ = BasicProtoc.Basic.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      // repeated NetPing netping = 10;
      private java.util.List<NetPingProtoc.NetPing> netping_ = java.util.Collections.emptyList();
      /**
       * Same copy-on-write step as ensureRemarksIsMutable, using flag 0x200.
       */
      private void ensureNetpingIsMutable() {
        if (!((bitField0_ & 0x00000200) == 0x00000200)) {
          netping_ = new java.util.ArrayList<NetPingProtoc.NetPing>(netping_);
          bitField0_ |= 0x00000200;
        }
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public java.util.List<NetPingProtoc.NetPing> getNetpingList() {
        // A read-only wrapper, as in getRemarksList.
        return java.util.Collections.unmodifiableList(netping_);
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public int getNetpingCount() {
        return netping_.size();
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public NetPingProtoc.NetPing getNetping(int index) {
        return netping_.get(index);
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder setNetping(
          int index, NetPingProtoc.NetPing value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureNetpingIsMutable();
        netping_.set(index, value);
        
        return this;
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder setNetping(
          int index, NetPingProtoc.NetPing.Builder builderForValue) {
        ensureNetpingIsMutable();
        // Builds immediately, which throws if the NetPing lacks a required field.
        netping_.set(index, builderForValue.build());
        
        return this;
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder addNetping(NetPingProtoc.NetPing value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureNetpingIsMutable();
        netping_.add(value);
        
        return this;
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder addNetping(
          int index, NetPingProtoc.NetPing value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureNetpingIsMutable();
        netping_.add(index, value);
        
        return this;
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder addNetping(
          NetPingProtoc.NetPing.Builder builderForValue) {
        ensureNetpingIsMutable();
        netping_.add(builderForValue.build());
        
        return this;
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder addNetping(
          int index, NetPingProtoc.NetPing.Builder builderForValue) {
        ensureNetpingIsMutable();
        netping_.add(index, builderForValue.build());
        
        return this;
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder addAllNetping(
          java.lang.Iterable<? extends NetPingProtoc.NetPing> values) {
        ensureNetpingIsMutable();
        // Appends all the elements; null elements are rejected with NullPointerException by the
        // library helper.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, netping_);
        
        return this;
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder clearNetping() {
        // Returns to the shared empty list and clears the flag, so the next edit allocates a fresh
        // ArrayList.
        netping_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000200);
        
        return this;
      }
      /**
       * <pre>
       * 网络ping
       * </pre>
       *
       * <code>repeated NetPing netping = 10;</code>
       */
      public Builder removeNetping(int index) {
        ensureNetpingIsMutable();
        // Copies the list first if it is shared, then removes the element at index.
        netping_.remove(index);
        
        return this;
      }
    }

    static {
      // The noInit constructor skips parsing, so initFields has to run next to give the default
      // instance its 0, "" and empty-list values.
      defaultInstance = new Custom(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read accessors shared by Custom and Custom.Builder, so code that only reads can accept either
   * a built message or a builder still being filled.
   */
  public interface CustomOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    // required int32 uid = 1;
    /**
     * <code>required int32 uid = 1;</code>
     */
    boolean hasUid();
    /**
     * <code>required int32 uid = 1;</code>
     */
    int getUid();

    // required string appcode = 2;
    /**
     * <code>required string appcode = 2;</code>
     */
    boolean hasAppcode();
    /**
     * <code>required string appcode = 2;</code>
     */
    java.lang.String getAppcode();
    /**
     * <code>required string appcode = 2;</code>
     */
    com.google.protobuf.ByteString
        getAppcodeBytes();

    // required string appvers = 3;
    /**
     * <code>required string appvers = 3;</code>
     */
    boolean hasAppvers();
    /**
     * <code>required string appvers = 3;</code>
     */
    java.lang.String getAppvers();
    /**
     * <code>required string appvers = 3;</code>
     */
    com.google.protobuf.ByteString
        getAppversBytes();

    // required int32 promchann = 4;
    /**
     * <code>required int32 promchann = 4;</code>
     */
    boolean hasPromchann();
    /**
     * <code>required int32 promchann = 4;</code>
     */
    int getPromchann();

    // required int64 ts = 5;
    /**
     * <code>required int64 ts = 5;</code>
     */
    boolean hasTs();
    /**
     * <code>required int64 ts = 5;</code>
     */
    long getTs();

    // required string event = 6;
    /**
     * <code>required string event = 6;</code>
     */
    boolean hasEvent();
    /**
     * <code>required string event = 6;</code>
     */
    java.lang.String getEvent();
    /**
     * <code>required string event = 6;</code>
     */
    com.google.protobuf.ByteString
        getEventBytes();

    // required int64 duration = 7;
    /**
     * <code>required int64 duration = 7;</code>
     */
    boolean hasDuration();
    /**
     * <code>required int64 duration = 7;</code>
     */
    long getDuration();

    // repeated Remark remarks = 8;
    /**
     * <code>repeated Remark remarks = 8;</code>
     */
    java.util.List<RemarkProtoc.Remark> 
        getRemarksList();
    /**
     * <code>repeated Remark remarks = 8;</code>
     */
    RemarkProtoc.Remark getRemarks(int index);
    /**
     * <code>repeated Remark remarks = 8;</code>
     */
    int getRemarksCount();

    // required Basic basic = 9;
    /**
     * <pre>
     * 基本数据
     * </pre>
     *
     * <code>required Basic basic = 9;</code>
     */
    boolean hasBasic();
    /**
     * <pre>
     * 基本数据
     * </pre>
     *
     * <code>required Basic basic = 9;</code>
     */
    BasicProtoc.Basic getBasic();

    // repeated NetPing netping = 10;
    /**
     * <pre>
     * 网络ping
     * </pre>
     *
     * <code>repeated NetPing netping = 10;</code>
     */
    java.util.List<NetPingProtoc.NetPing> 
        getNetpingList();
    /**
     * <pre>
     * 网络ping
     * </pre>
     *
     * <code>repeated NetPing netping = 10;</code>
     */
    NetPingProtoc.NetPing getNetping(int index);
    /**
     * <pre>
     * 网络ping
     * </pre>
     *
     * <code>repeated NetPing netping = 10;</code>
     */
    int getNetpingCount();
  }
}
