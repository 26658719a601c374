package com.baidu.carlife.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class CarlifeOilProto {
    private static Descriptors.FileDescriptor descriptor;
    private static Descriptors.Descriptor internal_static_com_baidu_carlife_protobuf_CarlifeOil_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_baidu_carlife_protobuf_CarlifeOil_fieldAccessorTable;

    private CarlifeOilProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class CarlifeOil extends GeneratedMessage {
        public static final int LEVEL_FIELD_NUMBER = 1;
        public static final int LOWFULEWARNING_FIELD_NUMBER = 3;
        public static final int RANGE_FIELD_NUMBER = 2;
        private static final CarlifeOil defaultInstance = new CarlifeOil();
        private boolean hasLevel;
        private boolean hasLowFuleWarning;
        private boolean hasRange;
        private int level_ = 0;
        private boolean lowFuleWarning_ = false;
        private int memoizedSerializedSize = -1;
        private int range_ = 0;

        static {
            CarlifeOilProto.getDescriptor();
            CarlifeOilProto.internalForceInit();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
            private CarlifeOil result;

            public CarlifeOil build() {
                if (this.result == null || isInitialized()) {
                    return buildPartial();
                }
                throw newUninitializedMessageException(this.result);
            }

            private CarlifeOil buildParsed() throws InvalidProtocolBufferException {
                if (isInitialized()) {
                    return buildPartial();
                }
                throw newUninitializedMessageException(this.result).asInvalidProtocolBufferException();
            }

            public CarlifeOil buildPartial() {
                if (this.result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                CarlifeOil returnMe = this.result;
                this.result = null;
                return returnMe;
            }

            public Builder clone() {
                return create().mergeFrom(this.result);
            }

            public Builder clear() {
                if (this.result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                this.result = new CarlifeOil();
                return this;
            }

            private Builder() {
            }

            protected CarlifeOil internalGetResult() {
                return this.result;
            }

            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new CarlifeOil();
                return builder;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CarlifeOil.getDescriptor();
            }

            public CarlifeOil getDefaultInstanceForType() {
                return CarlifeOil.getDefaultInstance();
            }

            public boolean isInitialized() {
                return this.result.isInitialized();
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof CarlifeOil) {
                    return mergeFrom((CarlifeOil) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(CarlifeOil other) {
                if (other == CarlifeOil.getDefaultInstance()) {
                    return this;
                }
                if (other.hasLevel()) {
                    setLevel(other.getLevel());
                }
                if (other.hasRange()) {
                    setRange(other.getRange());
                }
                if (other.hasLowFuleWarning()) {
                    setLowFuleWarning(other.getLowFuleWarning());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            return this;
                        case 8:
                            setLevel(input.readInt32());
                            break;
                        case 16:
                            setRange(input.readInt32());
                            break;
                        case 24:
                            setLowFuleWarning(input.readBool());
                            break;
                        default:
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            setUnknownFields(unknownFields.build());
                            return this;
                    }
                }
            }

            public boolean hasLevel() {
                return this.result.hasLevel();
            }

            public int getLevel() {
                return this.result.getLevel();
            }

            public Builder setLevel(int value) {
                this.result.hasLevel = true;
                this.result.level_ = value;
                return this;
            }

            public Builder clearLevel() {
                this.result.hasLevel = false;
                this.result.level_ = 0;
                return this;
            }

            public boolean hasRange() {
                return this.result.hasRange();
            }

            public int getRange() {
                return this.result.getRange();
            }

            public Builder setRange(int value) {
                this.result.hasRange = true;
                this.result.range_ = value;
                return this;
            }

            public Builder clearRange() {
                this.result.hasRange = false;
                this.result.range_ = 0;
                return this;
            }

            public boolean hasLowFuleWarning() {
                return this.result.hasLowFuleWarning();
            }

            public boolean getLowFuleWarning() {
                return this.result.getLowFuleWarning();
            }

            public Builder setLowFuleWarning(boolean value) {
                this.result.hasLowFuleWarning = true;
                this.result.lowFuleWarning_ = value;
                return this;
            }

            public Builder clearLowFuleWarning() {
                this.result.hasLowFuleWarning = false;
                this.result.lowFuleWarning_ = false;
                return this;
            }
        }

        private CarlifeOil() {
        }

        public static CarlifeOil getDefaultInstance() {
            return defaultInstance;
        }

        public CarlifeOil getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CarlifeOilProto.internal_static_com_baidu_carlife_protobuf_CarlifeOil_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return CarlifeOilProto.internal_static_com_baidu_carlife_protobuf_CarlifeOil_fieldAccessorTable;
        }

        public boolean hasLevel() {
            return this.hasLevel;
        }

        public int getLevel() {
            return this.level_;
        }

        public boolean hasRange() {
            return this.hasRange;
        }

        public int getRange() {
            return this.range_;
        }

        public boolean hasLowFuleWarning() {
            return this.hasLowFuleWarning;
        }

        public boolean getLowFuleWarning() {
            return this.lowFuleWarning_;
        }

        public final boolean isInitialized() {
            return this.hasLevel && this.hasRange;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasLevel()) {
                output.writeInt32(1, getLevel());
            }
            if (hasRange()) {
                output.writeInt32(2, getRange());
            }
            if (hasLowFuleWarning()) {
                output.writeBool(3, getLowFuleWarning());
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (hasLevel()) {
                size = 0 + CodedOutputStream.computeInt32Size(1, getLevel());
            }
            if (hasRange()) {
                size += CodedOutputStream.computeInt32Size(2, getRange());
            }
            if (hasLowFuleWarning()) {
                size += CodedOutputStream.computeBoolSize(3, getLowFuleWarning());
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public static CarlifeOil parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static CarlifeOil parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }

        public static CarlifeOil parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static CarlifeOil parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
        }

        public static CarlifeOil parseFrom(InputStream input) throws IOException {
            return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static CarlifeOil parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
        }

        public static CarlifeOil parseDelimitedFrom(InputStream input) throws IOException {
            return ((Builder) newBuilder().mergeDelimitedFrom(input)).buildParsed();
        }

        public static CarlifeOil parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((Builder) newBuilder().mergeDelimitedFrom(input, extensionRegistry)).buildParsed();
        }

        public static CarlifeOil parseFrom(CodedInputStream input) throws IOException {
            return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
        }

        public static CarlifeOil parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(CarlifeOil prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }
    }

    static {
        String[] descriptorData = {"\n\u0015CarlifeOilProto.proto\u0012\u001acom.baidu.carlife.protobuf\"B\n\nCarlifeOil\u0012\r\n\u0005level\u0018\u0001 \u0002(\u0005\u0012\r\n\u0005range\u0018\u0002 \u0002(\u0005\u0012\u0016\n\u000elowFuleWarning\u0018\u0003 \u0001(\b"};
        // Fills in the message descriptor and accessor table once the file descriptor is built
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                CarlifeOilProto.descriptor = root;
                CarlifeOilProto.internal_static_com_baidu_carlife_protobuf_CarlifeOil_descriptor = (Descriptors.Descriptor) CarlifeOilProto.getDescriptor().getMessageTypes().get(0);
                CarlifeOilProto.internal_static_com_baidu_carlife_protobuf_CarlifeOil_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CarlifeOilProto.internal_static_com_baidu_carlife_protobuf_CarlifeOil_descriptor, new String[]{"Level", "Range", "LowFuleWarning"}, CarlifeOil.class, CarlifeOil.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    public static void internalForceInit() {
    }
}
