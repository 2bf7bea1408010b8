# Run by Maven: unpacks the AARs and makes R and target/res.apk with aapt.
set -e
cd target
for a in dependency/*.aar; do
  mkdir -p aar/${a:11} classes r && (cd aar/${a:11} && jar xf ../../$a && cd ../../classes && jar xf ../aar/${a:11}/classes.jar)
done
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res \
  $(printf -- '-S %s ' aar/*/res) --extra-packages $(grep -ho 'package="[^"]*' aar/*/AndroidManifest.xml | cut -c10- | paste -sd:) -J r -F res.apk
