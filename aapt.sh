# Unpacks the AARs that Maven copied to target/aar, puts their classes beside the app's in target/classes
# (those of the tests' AARs in target/aar-test beside the tests')
# and builds the resource APK and the R classes with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
res=()
packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
# The AARs that only the tests use (Robolectric's) bring their classes alone.
for aar in aar-test/*.aar; do
    if [ ! -f "aar/${aar#aar-test/}" ]; then
        unzip -p "$aar" classes.jar > aar-test/classes.jar
        unzip -qo aar-test/classes.jar -d test-classes -x 'META-INF/*'
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
